/*
 * Immutable value holding one page number. Equality compares only page, and hashCode returns page
 * itself, so equal objects always hash equal; toString prints, for example,
 * NavigateToPage(page=3).
 */
package app.audio;

public final class NavigateToPage {

    private final int page;

    public NavigateToPage(int page) {
        this.page = page;
    }

    public final int getPage() {
        return this.page;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigateToPage)) {
            return false;
        }
        NavigateToPage navigateToPage = (NavigateToPage) obj;
        return this.page == navigateToPage.page;
    }

    @Override
    public int hashCode() {
        return this.page;
    }

    @Override
    public String toString() {
        return "NavigateToPage(page=" + this.page + ")";
    }
}
