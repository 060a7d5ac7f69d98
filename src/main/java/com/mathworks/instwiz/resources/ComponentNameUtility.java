package com.mathworks.instwiz.resources;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Static helper only; it cannot be instantiated.
 */
public class ComponentNameUtility {
    private ComponentNameUtility() {
    }
    
    /**
     * Returns a map of all the component names that share a string value.
     * A set of the component names with like strings is stored in the map
     * with the key being the common string.
     * @param enumList list of enums to be checked for non-unique strings
     * @return the map contains each key string and a set, in insertion order,
     * of corresponding enums.
     */
    public static Map<String,Collection<ComponentName>> getComponentNamesWithNonUniqueStrings
            (final ComponentName[]... enumList){
        
        // LinkedHashMap keeps strings in the order first seen. LinkedHashSet ignores the same
        // constant passed in twice, so that alone never counts as a clash.
        final Map<String,Collection<ComponentName>> nonUniqueStringCollection =
                new LinkedHashMap<String,Collection<ComponentName>>();
        
        // Loop through each component name and add to the map according to
        // the string value.
        for(ComponentName[] componentNames : enumList){
            for(ComponentName componentName : componentNames){
                // Grouping uses toString(), which for an enum is the constant name unless
                // overridden.
                final String componentNameString = componentName.toString();
                if (nonUniqueStringCollection.get(componentNameString) == null) {
                    nonUniqueStringCollection.put(componentNameString, new LinkedHashSet<ComponentName>());
                }
                nonUniqueStringCollection.get(componentNameString).add(componentName);
            }
        }
        
        // If only one enum is using a string then remove it.
        for (String key : nonUniqueStringCollection.keySet().toArray(new String[0])) {
            if (nonUniqueStringCollection.get(key).size() == 1) {
                nonUniqueStringCollection.remove(key);
            }
        }
        
        // Empty if all component enums have unique strings
        return nonUniqueStringCollection;
    }
    
}
