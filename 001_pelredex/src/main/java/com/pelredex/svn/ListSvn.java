/*
 * Lists the names of the entries directly under a repository URL at HEAD, as paths relative to
 * that URL.
 */
package com.pelredex.svn;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.ISVNDirEntryHandler;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNRevision;

class ListSvn extends BaseSvn {
	private static final long serialVersionUID = 1753734117156570817L;
	public ListSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}
	public List<String> list(final URL url) throws Exception {
		final List<String> lista = new ArrayList<String>();
		getLogClient().doList(SVNURL.parseURIEncoded(url.toString()),SVNRevision.HEAD, SVNRevision.HEAD, false, false,new ISVNDirEntryHandler() {
			public void handleDirEntry(SVNDirEntry svnDirEntry) throws SVNException {
				// Strips the text of url from the entry's URL: for a url ending in projetos/ and
				// an entry ending in projetos/app, this leaves app. Entries whose URL lacks that
				// text keep the full address and are dropped by the http check when the scheme is
				// http or https. Names starting with an underscore are dropped too.
				String pasta = svnDirEntry.getURL().toString().replace(url.toString(),"");
				if (!pasta.startsWith("http") && !pasta.startsWith("_")) {
					lista.add(pasta);
				}
			}
		});
		return lista;
	}
}
