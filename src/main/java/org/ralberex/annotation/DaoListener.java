/*
 * Listener contract: it reports which entity class it serves and receives lifecycle events, from
 * PreCreate through PostDelete, with the entity.
 */
package org.ralberex.annotation;

public interface DaoListener {

    public enum Event{
        PreCreate,PostCreate,PostSelect,PreUpdate,PostUpdate,PreDelete,PostDelete
    }
    
    public Class getEntityType();
    
    public void onEvent(Event event, Object entity);
}
