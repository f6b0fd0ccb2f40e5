/*
 * Named key for values held in a RenderScope. get and set delegate to the scope. getNonNull throws
 * a NullPointerException carrying the name when the value is null. Equality and hash code use only
 * the name, so two Props with the same name are equal.
 */
package app.text;

public class Prop {
    private final String name;

    public static Prop of(String name) {
        return new Prop(name);
    }

    Prop(String name) {
        this.name = name;
    }

    public Object get(RenderScope spanFactory) {
        return spanFactory.get(this);
    }

    public Object getNonNull(RenderScope spanFactory) {
        Object obj = get(spanFactory);
        if (obj == null) {
            throw new NullPointerException(this.name);
        }
        return obj;
    }

    public void set(RenderScope spanFactory, Object value) {
        spanFactory.set(this, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Prop prop = (Prop) obj;
        return this.name.equals(prop.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "Prop{name='" + this.name + "'}";
    }
}
