/*
 * Declares the remote operations of the client web service, each able to throw RemoteException;
 * UraServiceImpl calls only buscaDadosCliente, which takes the client code as a string.
 */
package com.ats.ura.webservice.service;

import com.ats.ura.webservice.tipo.TChamadoCli;
import com.ats.ura.webservice.tipo.TCliente;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IDadosCliente extends Remote {

	public TCliente buscaDadosCliente(String codCliente) throws RemoteException;
	public int abreAtendimento(int codCliente, int codContato) throws RemoteException;
	public boolean fechaAtendimento(int codAtendimento) throws RemoteException;
	public boolean alteraUsuarioAtendimento(int codAtendimento, int codContato) throws RemoteException;
	public TChamadoCli[] buscaChamadosCliente(String codCliente) throws RemoteException;
	
}
