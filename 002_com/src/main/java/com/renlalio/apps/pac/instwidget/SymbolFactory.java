package com.renlalio.apps.pac.instwidget;

import java.util.HashMap;

/**
 * Factory to return a single symbol for each kind of symbol.
 * <p>
 * This class uses a lazy creation model.
 */
public class SymbolFactory {

    /**
     * Singleton instance, created on demand.
     */
    private static SymbolFactory instance;

    /**
     * Cache of previously-created symbols, keyed by kind.
     */
    private HashMap cache;


    /**
     * Return a cached symbol based on the kind given.
     */
    public static BaseSymbol getSymbol(int kind) {
        // Each kind maps to one shared instance, so calling setColumn or setCenterY on a returned
        // symbol affects every cell that uses that kind.
        return SymbolFactory.getInstance().getCached(kind);
    }


    /**
     * Lazy creator of the singleton instance.
     */
    public static SymbolFactory getInstance() {
        if (SymbolFactory.instance == null) {
            SymbolFactory.instance = new SymbolFactory();
        }
        return SymbolFactory.instance;
    }


    /**
     * Class constructor.
     */
    private SymbolFactory() {
        super();
        this.cache = new HashMap();
    }


    /**
     * Return a symbol of the given kind. If a symbol was previously created
     * and exists in the cache, then it will be returned. Otherwise, create a
     * new instance of the correct class.
     */
    private BaseSymbol getCached(int kind) {
        // An unknown kind also caches its EmptySymbol, so the unknown-kind message prints only
        // once per kind.
        Integer key = new Integer(kind);
        BaseSymbol item = (BaseSymbol) this.cache.get(key);

        // Create the symbol instance if it is not yet defined.
        if (item == null) {
            item = this.createSymbol(kind);
            this.cache.put(key, item);
        }
        return item;
    }


    /**
     * Create a symbol instance with the kind given. Unknown kinds yield
     * an empty symbol.
     */
    private BaseSymbol createSymbol(int kind) {

        // Create a new symbol instance.
        BaseSymbol item = null;

        if (kind == 1)
            return new TeeDownWide();

        // Branch for symbol instances.
        switch (kind) {
            case 1:
                item = new TeeDownWide();
                break;
            case 2:
            // Kinds 2 and 12 both give a TeeDown.
            case 12:
                item = new TeeDown();
                break;
            case 3:
                item = new TopRightCorner();
                break;
            case 4:
                item = new TeeRight();
                break;
            case 5:
                item = new TopLeftCorner();
                break;
            case 6:
                item = new TeeLeft();
                break;
            case 7:
                item = new HorizontalLine();
                break;
            case 8:
                item = new VerticalLine();
                break;
            case 9:
                item = new TeeUp();
                break;
            case 10:
                item = new Cross();
                break;
            case 13:
                item = new LeftDownArm();
                break;
            case 15:
                item = new LeftDownCorner();
                break;
            case 16:
                item = new RightDownCorner();
                break;
            case 17:
                item = new TopHalfLine();
                break;
            case 18:
                item = new BottomHalfLine();
                break;
            case 19:
                item = new LeftHalfLine();
                break;
            case 20:
                item = new RightHalfLine();
                break;
            // Kinds 11 and 14, as well as 0, negative values and anything above 20, end up here: a
            // message is printed and the symbol draws nothing.
            default:
                System.out.println("Unknown control " + kind);
                item = new EmptySymbol();
                break;
        }
        return item;
    }

}
