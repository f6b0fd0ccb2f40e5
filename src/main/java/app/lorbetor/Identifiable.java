package app.lorbetor;

public interface Identifiable {
    /**
     * Two abstract methods, so implementers cannot be lambdas.
     */
    long getId();
    boolean isActive();
}
