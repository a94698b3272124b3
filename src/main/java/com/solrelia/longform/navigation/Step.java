/*
 * Names a step by its class and creates an instance of it on demand.
 */
package com.solrelia.longform.navigation;

public abstract class Step<T> {

    private Class<? extends T> clazz;
    public Step(Class<? extends T> clazz){
        this.clazz = clazz;
    }
    public Step(Class<? extends T> clazz, boolean isFirstStep){
        this.clazz = clazz;
    }

    public Class<? extends T> getClazz() {
        return clazz;
    }


    public T getInstance(){
        try {
            // Each call builds a new object through the no-argument constructor; if that fails the
            // error is printed and null is returned.
            return this.clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setClazz(Class<? extends T> clazz){
        this.clazz = clazz;
    }
}
