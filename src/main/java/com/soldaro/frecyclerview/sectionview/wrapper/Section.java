package com.soldaro.frecyclerview.sectionview.wrapper;

/**
 * {@link com.soldaro.frecyclerview.sectionview.adapter.SectionAdapter}的一行数据（分组头或组内条目）
 */
public class Section<B> {
}
