/*
 * A BaseTaskBean subclass with no members of its own besides the serial version.
 */
package com.pelredex.exemplo;

import com.pelredex.bpm.BaseTaskBean;

/**
 * Uma tarefa do usuário na lista de tarefas (o processador gera TarefaBeanSearch).
 */
public class TarefaBean extends BaseTaskBean {

	private static final long serialVersionUID = 1L;
}
