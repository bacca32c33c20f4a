/*
 * Empty class with no fields or methods.
 */
package com.soldaro.minshbusinessvisitor.bean;

public class FaceStatics {
}
