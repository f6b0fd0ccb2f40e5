/*
 * Declares a class with no members, state or behavior.
 */
package stub

class EmptyStub {

}
