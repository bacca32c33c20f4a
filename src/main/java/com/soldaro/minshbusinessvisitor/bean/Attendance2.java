package com.soldaro.minshbusinessvisitor.bean;

/**
 * 客户到访记录 (api/biCustomer/attendance)
 */
public class Attendance2 {
}
