package app.analytics.spi;

/** Visibility toggles for views. */
public interface VisibilityToggle {
    void hide();
    void showView();
    /**
     * Offers a boolean setter alongside the separate hide and showView calls.
     */
    void setVisible(boolean visible);
}
