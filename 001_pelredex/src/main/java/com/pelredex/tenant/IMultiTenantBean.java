/*
 * Contract for beans that expose a Long id and a nome, each readable and writable.
 */
package com.pelredex.tenant;

public interface IMultiTenantBean {

	public Long getId();

	public void setId(Long id);

	public String getNome();

	public void setNome(String nome);

}
