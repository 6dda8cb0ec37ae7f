/*
 * Fixes Search to the Cliente entity through its type parameter only.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.pesquisa.Search;

public class ClienteSearch extends Search<Cliente> {
}
