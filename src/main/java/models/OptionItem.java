/*
 * A plain holder whose public title is set right after construction.
 */
package models;

/**
 * One dropdown entry. OptionAdapter shows its title.
 */
public class OptionItem {
    public String title;
}
