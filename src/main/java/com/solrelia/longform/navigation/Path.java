/*
 * Ordered list of steps built by a subclass in initialize, with a map keyed by class to find a
 * step's position; navigation returns fresh instances of the following step. recompute discards
 * both structures and rebuilds them, and it also runs from the constructor, so the first
 * initialize executes before any subclass field initializers.
 */
package com.solrelia.longform.navigation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Path<T> {

    private List<Step<T>> path;
    private Map<Class<? extends T>, Step<T>> pathMap;

    public Path(){
        recompute();
    }

    abstract protected void initialize();

    public void recompute() {
        path = new ArrayList<>();
        pathMap = new LinkedHashMap<>();
        initialize();
    }

    public T getStepAfter(Class<? extends T> clazz) {
        Step currentStep = pathMap.get(clazz);
        int indexNextStep = path.indexOf(currentStep) + 1; // +1 pour récupèrer l'index d'après
        // Example: with three steps and the class at index 2, the next index is 3, equal to the
        // size, so null is returned and isLastStep reports true.
        if (indexNextStep >= path.size()) return null;
        else{
            Step t = path.get(indexNextStep);
            return (T) t.getInstance();
        }
    }

    public List<Step<T>> getSteps() {
        return this.path;
    }

    public T getFirstStep() {
        Step t = path.get(0);
        return (T) t.getInstance();
    }

    public boolean isLastStep(Class<? extends T> clazz) {
        return getStepAfter(clazz) == null;
    }

    public void addStep(Step<T> step) {
        path.add(step);
        // A class added twice keeps two list entries, but the map points only to the later step.
        pathMap.put(step.getClazz(), step);
    }

    public void addSteps(List<Step<T>> steps) {
        for (Step<T> step : steps) {
            addStep(step);
        }
    }

    public void addStep(Path<T> path) {
        addSteps(path.getSteps());
    }

    protected void removeStepsAfter(Class<? extends T> clazz){
        Step currentStep = pathMap.get(clazz);
        int indexNextStep = path.indexOf(currentStep) + 1; // +1 pour récupèrer l'index d'après
        // Removing at the same index shifts the tail down, so the loop trims until the list ends
        // at the given step, dropping each removed step from the map as well.
        while (indexNextStep < path.size()){
            pathMap.remove(path.get(indexNextStep).getClazz());
            path.remove(indexNextStep);
        }
    }
}
