/*
 * Two public text fields with no accessors, read and written directly.
 */
package com.ralridex.cd99dna.android.chy.entity;

/**
 * 上传巡检数据
 */
public class SavePatrolRecord {

    public String patroldate; //实际巡检时间
	public String plandate;   //计划巡检时间
}
