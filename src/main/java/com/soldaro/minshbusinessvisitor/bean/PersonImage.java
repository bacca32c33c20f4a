package com.soldaro.minshbusinessvisitor.bean;

/**
 * 人物照片 (api/biPersonImage)
 */
public class PersonImage {
}
