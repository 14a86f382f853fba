/*
 * Declares an empty final class with no fields or methods.
 */
package cn.lanvenex.column;

public final class Placeholder {

}
