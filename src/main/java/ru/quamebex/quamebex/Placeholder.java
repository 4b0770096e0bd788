/*
 * Declares an empty package-private class with no fields or methods.
 */
package ru.quamebex.quamebex;

class Placeholder {}
