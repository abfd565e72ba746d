package org.ralberex.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ralberex.annotation.DaoListener;
import org.ralberex.auth.entity.GeliSession;
import org.ralberex.auth.entity.GeliUser;
import org.ralberex.web.Env;
import org.ralberex.web.EnvUtils;
import org.springframework.util.StringUtils;

/**
 * Composite DaoListener for one entity class that fans each event out to its registered listeners,
 * then fills audit fields. After the listeners run, and only during a web request, PreUpdate
 * stamps the update time and the current user id. PreCreate fills the create time and creator id
 * when they are not already set. Both use setters that GeliOrm supplies for the entity type.
 */
public class GeliDaoListener implements DaoListener {
    Class entityType;
    List<DaoListener> listenerList = new ArrayList<DaoListener>();

    public GeliDaoListener(Class entityType){
        this.entityType = entityType;
    }

    public void addListener(DaoListener listener){
        listenerList.add(listener);
    }

    @Override
    public Class getEntityType(){
        return entityType;
    }
    @Override
    public void onEvent(Event event,Object entity){
        // Iterates from the end, so the last listener added runs first.
        for(int i = listenerList.size() -1;i>-1 ;i--){
            listenerList.get(i).onEvent(event,entity);
        }
        
        // With no current request, such as outside the web layer, the listeners are still called
        // but no audit fields are set.
        Env env = EnvUtils.getEnv();
        //onEvent must in web
        if(env.getRequest() == null)
            return;
        
        GeliOrm geliOrm = env.getBean(GeliOrm.class);
        
        switch(event){
            // The update time and updater id are overwritten on every update; the updater is set
            // only when a current user is recognized.
            case PreUpdate:
                ValueSetter updateAtSetter = geliOrm.getUpdateAtSetter(entityType);
                if(updateAtSetter != null){
                    updateAtSetter.setValue(entity, new Date());
                }

                ValueSetter updateByIdSetter = geliOrm.getUpdateByIdSetter(entityType);
                GeliUser user = GeliSession.getCurrentUser();
                if(updateByIdSetter != null && user != null){
                    updateByIdSetter.setValue(entity, user.getUserId());
                }
                break;
            case PreCreate:
                ValueSetter createAtSetter = geliOrm.getCreateAtSetter(entityType);
                if(createAtSetter != null){
                    // An existing createAt is kept, so a creation time supplied by the caller
                    // survives.
                    if(createAtSetter.getGetter().get(entity) == null)
                        createAtSetter.setValue(entity, new Date());
                }

                ValueSetter createByIdSetter = geliOrm.getCreateByIdSetter(entityType);
                user = GeliSession.getCurrentUser();
                if(createByIdSetter != null && user != null){
                    // The creator id counts as unset when it is null, numeric 0 or an empty
                    // string. For example, an id of 0 becomes the current user's id, while an id
                    // of 42 is left alone. Values of other types are never overwritten.
                    Object id = createByIdSetter.getGetter().get(entity);
                    if(id == null){
                        createByIdSetter.setValue(entity, user.getUserId());
                    } else if(id instanceof Number){
                        if(((Number)id).longValue() == 0){
                            createByIdSetter.setValue(entity, user.getUserId());
                        }
                    } else if(id instanceof String){
                        if(StringUtils.isEmpty(id)){
                            createByIdSetter.setValue(entity, user.getUserId());
                        }
                    }

                }
                break;
            default :
                break;
        }
        
        
        
        

    }
}
