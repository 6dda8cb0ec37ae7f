/*
 * Ties CrudManager to Cliente through its type parameter, adding no members.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.manager.CrudManager;

public class ClienteManager extends CrudManager<Cliente> {
}
