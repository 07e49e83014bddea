/*
 * Base class that keeps the context and a DatabaseProvier built from it for subclasses.
 */
package data;

import android.content.Context;

public class EntityManager {

    protected Context currentContext;
    protected DatabaseManager.DatabaseProvier dbProvider;

    public EntityManager(Context context) {

        this.currentContext = context;
        this.dbProvider = new DatabaseManager.DatabaseProvier(this.currentContext);
    }
}
