/*
 * Static helpers that queue JSF messages for the current view, plus a fixed list of theme choices.
 * Each public add method picks a severity and hands off to addMessage, which attaches the message
 * to the FacesContext of the request in progress. These calls only work while a JSF request is
 * being processed.
 */
package jsf.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Mensajes de JSF para la vista y los temas disponibles.
 */
public class JsfUtil {

    /** Temas de PrimeFaces (los que trae y los de all-themes). */
    public static final List<Theme> THEMES = Collections.unmodifiableList(Arrays.asList(
            new Theme("Afterdark", "afterdark"), new Theme("Afternoon", "afternoon"),
            new Theme("Afterwork", "afterwork"), new Theme("Aristo", "aristo"),
            new Theme("Black Tie", "black-tie"), new Theme("Blitzer", "blitzer"),
            new Theme("Bluesky", "bluesky"), new Theme("Bootstrap", "bootstrap"),
            new Theme("Casablanca", "casablanca"), new Theme("Cruze", "cruze"),
            new Theme("Cupertino", "cupertino"), new Theme("Dark Hive", "dark-hive"),
            new Theme("Delta", "delta"), new Theme("Dot Luv", "dot-luv"), new Theme("Eggplant", "eggplant"),
            new Theme("Excite Bike", "excite-bike"), new Theme("Flick", "flick"),
            new Theme("Glass X", "glass-x"), new Theme("Home", "home"), new Theme("Hot Sneaks", "hot-sneaks"),
            new Theme("Humanity", "humanity"), new Theme("Le Frog", "le-frog"),
            new Theme("Midnight", "midnight"), new Theme("Mint Choc", "mint-choc"),
            new Theme("Omega", "omega"), new Theme("Overcast", "overcast"),
            new Theme("Pepper Grinder", "pepper-grinder"), new Theme("Redmond", "redmond"),
            new Theme("Rocket", "rocket"), new Theme("Sam", "sam"), new Theme("Smoothness", "smoothness"),
            new Theme("South Street", "south-street"), new Theme("Start", "start"),
            new Theme("Sunny", "sunny"), new Theme("Swanky Purse", "swanky-purse"),
            new Theme("Trontastic", "trontastic"), new Theme("Ui Darkness", "ui-darkness"),
            new Theme("Ui Lightness", "ui-lightness"), new Theme("Vader", "vader")));

    /**
     * Private so the class cannot be instantiated from outside, since all its members are static.
     */
    private JsfUtil() {
    }

    /**
     * The one text serves as both summary and detail, unlike the two-argument overload.
     */
    public static void addErrorMessage(String msg) {
        addMessage(FacesMessage.SEVERITY_ERROR, msg, msg);
    }

    public static void addErrorMessage(String titulo, String msg) {
        addMessage(FacesMessage.SEVERITY_ERROR, titulo, msg);
    }

    /**
     * Success maps to SEVERITY_INFO, because FacesMessage has no success level.
     */
    public static void addSuccessMessage(String titulo, String msg) {
        addMessage(FacesMessage.SEVERITY_INFO, titulo, msg);
    }

    public static void addWarnMessage(String titulo, String msg) {
        addMessage(FacesMessage.SEVERITY_WARN, titulo, msg);
    }

    /**
     * Shared by every add method. The null client id makes the message global rather than bound to
     * one component, so it shows in message components that render global messages.
     */
    private static void addMessage(FacesMessage.Severity severidad, String titulo, String msg) {
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severidad, titulo, msg));
    }
}
