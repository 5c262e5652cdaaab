/*
 * Supplies a title string to whatever displays this component.
 */
package unnamed;

public interface TitleProvider {
    String getTitle();
}
