package com.syvimex.engine.manager;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.event.Event;
import com.syvimex.event.Handle;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.event.handler.OnceEventHandler;
import com.syvimex.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventManager implements EngineModule {
    
    public Map<String, Collection<EventHandler>> handlers;
    
    public EventManager(){
        handlers = new HashMap<String, Collection<EventHandler>>();
    }
    
    @Override
    public void init(SyvimexRunConfig config) {
    }

    @Override
    public void release() {
        if(handlers != null){
            handlers.clear();
            handlers = null;
        }
    }
    
    public void register(EventHandler handler){
        Method[] methods = getAllMethods(handler.getClass());
        for( Method m : methods ) {
            Handle handle = m.getAnnotation(Handle.class);
            if(handle!=null){
                addHandler(handle.value().getName(),handler);
            }
        }
    }
    
    
    public void unregister(EventHandler handler){
        Method[] methods = getAllMethods(handler.getClass());
        for( Method m : methods ) {
            Handle handle = m.getAnnotation(Handle.class);
            if(handle!=null){
                removeHandler(handle.value().getName(),handler);
            }
        }
    }
    
    public <T extends Event> void dispatch(T event){
        final String eventName = event.getClass().getName();
        final Collection<EventHandler> eventHandlers = handlers.get(eventName);
        
        if(eventHandlers!=null){
            synchronized(eventHandlers){
                for(EventHandler handler : eventHandlers){
                    Method[] methods = getAllMethods(handler.getClass());
                    for( Method m : methods ) {
                        Handle handle = m.getAnnotation(Handle.class);
                        if(handle != null && eventName.equals(handle.value().getName())){
                            try {
                                m.setAccessible(true);
                                m.invoke(handler,event);
                            } catch (Exception e) {
                                Logger.logError("EventManager", "Cannot invoke this method : "+m.getName());
                                Logger.logException(e);
                            }
                            if(handler instanceof OnceEventHandler){
                                removeHandler(handle.value().getName(), handler);
                            }
                        }
                    }
                }
            }
        }
    }
    
    public void addHandler(String event,EventHandler eventHandler){
        Collection<EventHandler> handlercollection = handlers.get(event);
        if(handlercollection == null){
            handlercollection = new ConcurrentLinkedQueue<EventHandler>();
            handlers.put(event, handlercollection);
        }
        synchronized(handlercollection){
            handlercollection.add(eventHandler);
        }
    }
    
    public void removeHandler(String event,EventHandler eventHandler){
        Collection<EventHandler> handlercollection = handlers.get(event);
        if(handlercollection == null){
            return;
        }
        synchronized(handlercollection){
            if(handlercollection.contains(eventHandler)){
                handlercollection.remove(eventHandler);
            }
        }
    }
    
    public static Method[] getAllMethods(Class<?> clazz) {
        List<Method> result = new ArrayList<Method>();
        while( clazz!=null ) {
            for(Method m : clazz.getDeclaredMethods()){
                result.add(m);
            }
            clazz = clazz.getSuperclass();
        }
        return (Method[]) result.toArray(new Method[result.size()]);
    }
}
