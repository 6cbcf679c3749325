/*
 * An empty public class with no fields, methods or explicit constructors.
 */
package app.stubs;

public class PlaceholderXi {}
