package org.ralberex.annotation;

public interface CacheListener {

    /*
     * read from cache or database, key is cachekey which CacheProvider knows
     */
    public void read(String key);
    
    /*
     * update, delete, insert return key vary  
     */
    public void update(String key);
    
    public void end();
}
