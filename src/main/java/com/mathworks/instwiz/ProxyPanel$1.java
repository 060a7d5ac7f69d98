/*
 * Declares an empty, package-private class with no fields, constructors or methods.
 */
package com.mathworks.instwiz;

class ProxyPanel$1
{
}
