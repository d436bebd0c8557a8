/*
 * Remote contract with a liveness check and a call taking login and document data, each returning
 * a boolean and able to throw RemoteException.
 */
package com.ats.nfe.disponibiliza.webservice;

import com.ats.nfe.disponibiliza.tipo.TDadosNFe;
import com.ats.nfe.disponibiliza.tipo.TLoginSinc;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IDisponibilizaNFe extends Remote {
    public boolean FVerificaAtividade() throws RemoteException;
    public boolean FSincronizaNFe(TLoginSinc tLoginNFe, TDadosNFe tDadosNFe) throws RemoteException;
}
