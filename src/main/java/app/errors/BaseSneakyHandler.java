/*
 * Abstract base that implements c0.b_2 and adds no members of its own.
 */
package app.errors;

public abstract class BaseSneakyHandler implements c0.b_2 {

}
