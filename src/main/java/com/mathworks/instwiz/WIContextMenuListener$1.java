/*
 * Declares an empty, package-private class with no fields, constructors or methods.
 */
package com.mathworks.instwiz;

class WIContextMenuListener$1
{
}
