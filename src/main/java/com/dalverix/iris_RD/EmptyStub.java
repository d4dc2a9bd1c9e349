/*
 * Declares an empty package-private class with no members.
 */
package com.dalverix.iris_RD;

class EmptyStub 
{

}
