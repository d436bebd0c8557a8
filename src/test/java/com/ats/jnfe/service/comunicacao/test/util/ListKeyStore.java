package com.ats.jnfe.service.comunicacao.test.util;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Classe utilizada para verificar os certificados salvos no arquivo PFX
 *
 * Utilizado principalmente para testar a leitura do certificado A1
 */
public class ListKeyStore {

    public static void main(String[] args) throws Exception {
        //Define o path do arquivo PFX.
        String caminho = JOptionPane.showInputDialog("Arquivo PFX");

        //Campo para digitar a senha.
        JPasswordField password = new JPasswordField(10);
        password.setEchoChar('*');
        // The dialog blocks until it is closed, so the password is read only afterwards.
        JOptionPane.showMessageDialog(null, password, "Senha", JOptionPane.PLAIN_MESSAGE);
        char[] senha = password.getPassword();

        //Iniciando o KeyStore e carregando o repositorio
        KeyStore ksKeys = KeyStore.getInstance("PKCS12");
        // If the first dialog is cancelled, caminho is null and opening the file fails. A wrong
        // password makes load throw before any alias is printed.
        try (FileInputStream in = new FileInputStream(caminho)) {
            ksKeys.load(in, senha);
        }

        //Imprimindo os aliases do KeyStore.
        Enumeration<String> aliases = ksKeys.aliases();
        while (aliases.hasMoreElements()) {
            System.out.println(aliases.nextElement());
        }
    }
}
