/*
 * RequireJS configuration of the console. require.js and this file are loaded by
 * layouts/base.scaml (data-main), so the module base is /resources/javascript/.
 * Third-party libraries are unpacked by the build from their WebJars into /resources/lib/.
 */
requirejs.config({
	paths: {
		'jquery': '../lib/jquery/jquery.min',
		'jquery-ui': '../lib/jquery-ui/jquery-ui.min'
	},
	shim: {
		'jquery-ui': ['jquery']
	}
});

// "app" depends on this module, so the paths above are known before any library is asked for.
define('main', [], function () {
	return {};
});
