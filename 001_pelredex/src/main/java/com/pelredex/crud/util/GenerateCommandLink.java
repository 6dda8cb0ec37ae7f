/*
 * Builds a PrimeFaces CommandLink for an action method carrying ArchDynamicAction. The label and
 * styling come from the annotation, and a click runs the method through an EL method expression on
 * the action bean. Optional predicate classes decide visibility and the disabled state from the
 * action's current entity. The link updates the enclosing form and calls client-side
 * showMessageProcess and hideMessageProcess around the request.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.ICrudDataAction;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

import org.primefaces.component.commandlink.CommandLink;

public final class GenerateCommandLink {
    public static final String STYLE_COMMANDLINK = "text-align: center; min-width: 100px"; //$NON-NLS-1$

    private GenerateCommandLink() {

    }

    @SuppressWarnings("rawtypes")
    public static <T extends ICrudDataAction<?, ?>> CommandLink createCommandLink(T dadosAction, Method method) {
        CommandLink commandLink = new CommandLink();
        // The method must carry ArchDynamicAction; its id, prefixed with commandLinkDynamic_,
        // forms the component id.
        ArchDynamicAction archDynamicAction = method.getAnnotation(ArchDynamicAction.class);
        commandLink.setId("commandLinkDynamic_" + archDynamicAction.id());
        commandLink.setValue(BundleUtils.messageBundle(archDynamicAction.title()));
        commandLink.setStyleClass(archDynamicAction.styleClass().getClazzCss());
        commandLink.setStyle(STYLE_COMMANDLINK);
        commandLink.setUpdate("@form");
        commandLink.setOnstart("showMessageProcess(true)");
        commandLink.setOncomplete("hideMessageProcess(false)");
        // The bean name is the action's simple class name with its first letter lowercased:
        // ClienteAction with method salvar gives #{clienteAction.salvar}, which must match the
        // name the bean is known by in EL.
        String methodExpressionLanguage = "#{" + dadosAction.getClass().getSimpleName().substring(0, 1).toLowerCase() + dadosAction.getClass().getSimpleName().substring(1) + "." + method.getName() + "}";
        commandLink.setActionExpression(createMethodExpression(methodExpressionLanguage));
        /* Evaluate Rendered */
        if (!archDynamicAction.evaluateRendered().isInterface()) {
            try {
                Predicate evaluate = archDynamicAction.evaluateRendered().newInstance();
                Object visible = evaluate.test(dadosAction.getEntity());
                boolean rendered = (boolean) visible;
                commandLink.setRendered(rendered);
            } catch (IllegalAccessException e) {
                // If the predicate cannot be created, the stack trace is printed and the link
                // keeps its default rendered state.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        /* Evaluate Disabled */
        if (!archDynamicAction.evaluateDisabled().isInterface()) {
            try {
                Predicate evaluate = archDynamicAction.evaluateDisabled().newInstance();
                Object visible = evaluate.test(dadosAction.getEntity());
                boolean disableItem = (boolean) visible;
                commandLink.setDisabled(disableItem);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return commandLink;
    }


    /**
     * Needs the current FacesContext, so it works only during a JSF request; the expression has no
     * expected return type and takes no parameters.
     */
    private static MethodExpression createMethodExpression(String methodExpression) {
        FacesContext fctx = FacesContext.getCurrentInstance();
        ELContext elctx = fctx.getELContext();
        ExpressionFactory exprFactory = ExpressionFactory.newInstance();
        return exprFactory.createMethodExpression(elctx, methodExpression, null, new Class<?>[0]);
    }
}
