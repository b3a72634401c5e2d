/*
 * Its quota replaces the stored one on screens given a plan.
 */
package subscription;

/**
 * A plan's remaining free uses.
 */
public class PlanInfo {
    public int quota;
}
