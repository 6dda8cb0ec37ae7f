/*
 * Holds no fields beyond serialVersionUID. It is a bare serializable type.
 */
package com.pelredex.bpm;

import java.io.Serializable;

/**
 * Detalhe de uma task, listado em {@link BaseTaskBean}
 */
public class BaseTaskDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
