/*
 * Gson target for one book record, with annotations mapping snake_case keys like export_file and
 * language_code onto the fields.
 */
package com.beltero.android.sajde.api.response.Quran.Book;

import com.google.gson.annotations.SerializedName;

public class Data {

    // String
    public String authors;
    public String description;
    @SerializedName("export_file")
    public String exportFile;
    public String image;
    @SerializedName("image_url")
    public String imageUrl;
    public String isbn;
    @SerializedName("language_code")
    public String languageCode;
    public String modified;
    public String publisher;
    @SerializedName("shop_url")
    public String shopUrl;
    public String status;
    @SerializedName("text_direction")
    public String textDirection;
    public String title;

    // Numerics, Integers
    public Integer year; // can be null
    /**
     * The JSON key id lands in bookId. As a primitive int it reads 0 when absent, unlike year.
     */
    @SerializedName("id")
    public int bookId;

    // Boolean
    @SerializedName("is_original")
    public boolean isOriginal;

}
