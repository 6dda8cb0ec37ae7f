/*
 * Builds a PanelGrid holding one CommandLink, made by GenerateCommandLink, for each method
 * declared directly on the action's class.
 */
package com.pelredex.crud.util;

import com.pelredex.crud.action.ICrudDataAction;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.primefaces.component.commandlink.CommandLink;
import org.primefaces.component.panelgrid.PanelGrid;

public class GeneratePanelGridWithCommandLink {
    public static final String STYLE_PANELGRID = "width: 100%; text-align: right"; //$NON-NLS-1$
    public static final String STYLE_COMMANDLINK = "text-align: center"; //$NON-NLS-1$

    public static <T extends ICrudDataAction<?, ?>> PanelGrid createButtons(T dadosAction) {
        List<CommandLink> buttons = Arrays.stream(dadosAction.getClass().getDeclaredMethods())
                .map(m -> GenerateCommandLink.createCommandLink(dadosAction, m))
                .collect(Collectors.toList());
        // The column count equals the number of links, so all of them sit on a single row;
        // getDeclaredMethods promises no order, so link order is not fixed.
        PanelGrid panelGrid = createPanelGrid(buttons.size());
        panelGrid.getChildren().addAll(buttons);
        return panelGrid;
    }

    private static PanelGrid createPanelGrid(int columns) {
        PanelGrid panelGrid = new PanelGrid();
        panelGrid.setColumns(columns);
        return panelGrid;
    }
}
