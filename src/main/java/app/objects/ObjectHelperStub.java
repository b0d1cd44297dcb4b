/*
 * Declares an empty package-private final class with no members or behaviour.
 */
package app.objects;

final class ObjectHelperStub {}
