package com.pelredex.bpm;

/**
 * Interface base para buscas personalizadas de dados
 */
public interface IBaseSearch {

}
