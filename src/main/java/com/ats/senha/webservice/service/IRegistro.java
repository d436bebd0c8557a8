/*
 * Remote contract with three calls: FRegistrar sends company information and receives a returned
 * instance, FConfirmar answers true or false for one, and FComunica takes no argument.
 */
package com.ats.senha.webservice.service;

import com.ats.senha.webservice.tipo.TClassInformacoesEmpresa;

public interface IRegistro extends java.rmi.Remote {
    public TClassInformacoesEmpresa FRegistrar(TClassInformacoesEmpresa InfoEmp) throws java.rmi.RemoteException;
    public boolean FConfirmar(TClassInformacoesEmpresa InfoEmp) throws java.rmi.RemoteException;
    public boolean FComunica() throws java.rmi.RemoteException;
}
