/*
 * Groups an actual time, a planned time, a point name, a user name and a list of Template entries,
 * all stored as given without parsing or checks. It implements Serializable and so does Template,
 * so writing an instance also needs the list object held in InspectionR1 to be serializable.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;
import java.util.List;

public class InspectionInfo implements Serializable {

	private String ActualTime;
	private String PlanTime;
	private List<Template> InspectionR1;
	private String PatrolPointName;
	private String PatrolUserName;
	
	public String getPatrolUserName() {
		return PatrolUserName;
	}
	public void setPatrolUserName(String patrolUserName) {
		PatrolUserName = patrolUserName;
	}
	public String getPatrolPointName() {
		return PatrolPointName;
	}
	public void setPatrolPointName(String patrolPointName) {
		PatrolPointName = patrolPointName;
	}
	public String getActualTime() {
		return ActualTime;
	}
	public void setActualTime(String actualTime) {
		ActualTime = actualTime;
	}
	public String getPlanTime() {
		return PlanTime;
	}
	public void setPlanTime(String planTime) {
		PlanTime = planTime;
	}
	public List<Template> getInspectionR1() {
		return InspectionR1;
	}
	public void setInspectionR1(List<Template> inspectionR1) {
		InspectionR1 = inspectionR1;
	}
}
