/*
 * Gives a container a tab order taken from an explicit list of components, cycling forward and
 * backward with wrap-around and skipping any that are hidden or disabled. A shared focus listener
 * on each registered component records which one last gained focus. That record is the answer when
 * asked about a component outside the list. The first, default and last components come straight
 * from the list ends, without the visibility checks.
 */
package com.mathworks.instwiz;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

/**
 * A panel may define its focus traversal by creating an
 * instance of this class and setting it as the panel's traversal
 * policy.  Simply add the panel's focus components, in order,
 * using the <code>addComponent()</code> or
 * <code>addComponents()</code> methods.
 */
public class WIFocusTraversalPolicy extends FocusTraversalPolicy
{
    /**
     * Tab order; registering a component again moves it to the end rather than adding a duplicate.
     */
    private final ArrayList<Component> components = new ArrayList<>(8);
    /**
     * Updated by the focus listener, and returned when the component asked about is not in the
     * list.
     */
    private Component fLastFocused;
    
    private final FocusListener fFocusListener = new CustomFocusListener();
    
    protected void finalize() throws Throwable 
    {
        for (Component iComponent : components)
            iComponent.removeFocusListener(fFocusListener);
        super.finalize();
    }
    
    public void addComponent(final Component component)
    {
        if (component != null)
        {
            // The listener is attached only on first registration, so moving a component to the
            // end does not attach it twice.
            final int index = components.indexOf(component);
            
            if (index < 0) {
                component.addFocusListener(fFocusListener);
            } else {
                components.remove(index);
            }
            
            components.add(component);
        }
    }
    
    public void addComponents(final Component [] comps) 
    {
        if (comps != null) {
            for (final Component component : comps)
            {
                addComponent(component);
            }
        }
    }
                
    /**
     * Steps forward with wrap-around until a showing, enabled component is found, or until the
     * walk returns to the start. For example, with [A, B, C] and B disabled, the component after A
     * is C. Whatever is picked is returned only if it is itself showing and enabled; otherwise the
     * result is null.
     */
    public Component getComponentAfter(final Container c, final Component component)
    {
        Component last = fLastFocused;
        final int index = components.indexOf(component);
        
        if (index > -1) {
            int next = index;
            
            do {
                if (next < components.size() - 1) {
                    ++next;
                } else {
                    next = 0;
                }
                
                last = components.get(next);
            } while ((!last.isShowing() || !last.isEnabled()) && !last.equals(component));
        }

        if (last != null && (!last.isShowing() || !last.isEnabled())) 
            last = null;
        return last;
    }
    
    /**
     * This mirrors getComponentAfter, walking backward so that from index 0 it wraps to the last
     * entry.
     */
    public Component getComponentBefore(final Container c, final Component component)
    {
        Component last = fLastFocused;
        final int index = components.indexOf(component);
        
        if (index > -1) {
            int back = index;
            
            do {
                if (back == 0) {
                    back = components.size() - 1;
                } else {
                    --back;
                }
                
                last = components.get(back);
            } while ((!last.isShowing() || !last.isEnabled()) && !last.equals(component));
        }

        if (last != null && (!last.isShowing() || !last.isEnabled())) 
            last = null;
        return last;
    }
    
    public Component getDefaultComponent(final Container c)
    {
        return components.size() > 0 ? components.get(0) : null;
    }
    
    public Component getFirstComponent(final Container c)
    {
        return components.size() > 0 ? components.get(0) : null;
    }
    
    public Component getLastComponent(final Container c)
    {
        final int index = components.size() - 1;
        return index > -1 ? components.get(index) : null;
    }

    private class CustomFocusListener extends FocusAdapter 
    {
        public void focusGained(final FocusEvent event) 
        {
            fLastFocused = event.getComponent();
        }
    }
}
