/*
 * Two network probes. ipInternet scrapes this machine's public address from an HTML page.
 * tempoResposta runs five single-packet pings and averages their times, charging a fixed penalty
 * for each ping that fails.
 */
package com.pelredex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;

public class ConexaoInternetUtils {
    
    public enum Tipo {
        OTIMO, BOM, REGULAR, RUIM, PESSIMO, ANALISANDO
    }

    /**
     * Reads the page line by line until a line holds the marker at index 1 or later. It then
     * returns the text of the next line between the first ">" and "</span>". Any exception, or no
     * marker, yields "", and the reader is closed in finally.
     */
    public static String ipInternet() {
	BufferedReader buffer = null;

	try {
	    // The address page is a setting (system property), defaulting to the public page.
	    URL url = new URL(System.getProperty("pelredex.ipInternet.url", "http://www.meuenderecoip.com"));
	    InputStreamReader in = new InputStreamReader(url.openStream());
	    buffer = new BufferedReader(in);

	    String line = buffer.readLine();

	    while (line != null) {
		if (line.indexOf("Meu IP - Meu") > 0) {
		    line = buffer.readLine();
		    return line.substring(line.indexOf(">") + 1, line.indexOf("</span>"));
		}
		line = buffer.readLine();
	    }

	} catch (Exception ex) {
	    return "";
	} finally {
	    try {
		if (buffer != null) {
		    buffer.close();
		}
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

	return "";
    }

    /**
     * The five pings run one after another. Example: times 10, 12 and 11 plus two failures with
     * tempoPerdaPacote 1000 give (33 + 2000) / 5 = 406.6.
     */
    public static float tempoResposta(String ip, int tempoPerdaPacote) {
	float retorno = 0;

	for (int i = 0; i < 5; i++) {
	    String resposta = "";
	    int fim = 0;
	    boolean kbo = false;
	    String[] comando;

	    // The address is passed as a single argument so it cannot add options to ping
	    if ((System.getProperty("os.name").toLowerCase()).indexOf("window") > -1) {
		comando = new String[] {"ping", "-n", "1", ip};
	    } else {
		comando = new String[] {"ping", "-c", "1", ip};
	    }

	    try {
	       	int posicaoInicio;
		int posicaoFim;

		// Reading stops at the first line containing "ttl=", compared case-insensitively. Each
		// other line resets resposta to "HOST DOWN". There, indexOf("time") + 5 is 4 and the "ms"
		// search returns -1, so substring throws and the penalty is charged; empty output fails
		// the same way.
		try (Scanner s = new Scanner(Runtime.getRuntime().exec(comando).getInputStream())) {
		    while (s.hasNextLine()) {
			resposta = s.nextLine() + "\n";
			fim = resposta.length() - 8;
			for (int j = 0; j <= fim; j++) {
			    if (resposta.toLowerCase().indexOf("ttl=") > -1) {
				kbo = true;
				break;
			    }

			}
			if (kbo) {
			    break;
			}
			resposta = "HOST DOWN";
		    }

		    // Handles both "time=" and "tempo=" output: +5 and +6 skip those labels, so "time=12.3
		    // ms" yields "12.3" and "time=12ms" yields "12".
		    if (resposta.indexOf("tempo") < 0) {
			posicaoInicio = resposta.indexOf("time") + 5;
			posicaoFim = resposta.indexOf("ms", posicaoInicio);
		    } else {
			posicaoInicio = resposta.indexOf("tempo") + 6;
			posicaoFim = resposta.indexOf("ms TTL");
		    }
		}

		String tempo = resposta.substring(posicaoInicio, posicaoFim);
		retorno += Float.parseFloat(tempo);

	    } catch (Exception e) {
		// Any failure, whether starting ping or parsing the time, counts as one lost packet
		// costing tempoPerdaPacote.
		retorno += tempoPerdaPacote;
	    }
	}

	return retorno / 5;
    }
}
