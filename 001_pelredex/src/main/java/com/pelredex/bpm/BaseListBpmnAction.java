/*
 * Keeps task-list actions in insertion order and returns them sorted by tab order, so a screen
 * with several task lists shows them in a fixed sequence.
 */
package com.pelredex.bpm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Classe base para as L.M.T que extendem {@link BaseListTaskAction}
 */
public abstract class BaseListBpmnAction implements IBaseListBpmnAction {

    private final List<BaseListTaskAction> listTaskAction = new ArrayList<>();

    @Override
    public Collection<? extends BaseListTaskAction> getListTaskAction() {
        // Returns a new sorted list on each call. Actions with equal tab order keep their
        // insertion order, because stream sorting is stable.
        return listTaskAction.stream().sorted(Comparator.comparingInt(IBaseListTaskAction::getOrderTab)).collect(Collectors.toList());
    }

    @Override
    public void addListTaskAction(BaseListTaskAction baseListTaskAction) {
        listTaskAction.add(baseListTaskAction);
    }

}
