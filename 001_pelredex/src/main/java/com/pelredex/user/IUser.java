/*
 * Contract for the logged user that exposes only a Long id.
 */
package com.pelredex.user;

/**
 * Usuário logado, implementado pela aplicação e guardado por
 * {@link UserInformation#set(IUser)} no login.
 */
public interface IUser {

	Long getId();

}
