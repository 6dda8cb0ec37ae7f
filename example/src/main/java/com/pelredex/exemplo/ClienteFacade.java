/*
 * Binds Cliente to ClienteManager through CrudFacade's type parameters, adding nothing.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.fachada.CrudFacade;

public class ClienteFacade extends CrudFacade<Cliente, ClienteManager> {
}
