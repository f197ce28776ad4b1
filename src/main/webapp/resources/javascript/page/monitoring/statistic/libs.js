/*
 * Third-party libraries of the statistics pages (unpacked by the build from their WebJars into /resources/lib/):
 * d3 3.x, nvd3 1.8 (global "nv", needs d3) and fancytree 2.x (a jQuery UI plug-in). The AMD paths are set here,
 * before any of them is asked for (their style sheets are linked by the pages, under /resources/css/).
 */
define(['main', 'require'], function (main, require) {
	'use strict';
	requirejs.config({
		paths: {
			'd3': '../lib/d3/d3.min',
			'nvd3': '../lib/nvd3/nv.d3.min',
			'lib': '../lib'
		},
		shim: {
			'nvd3': {deps: ['d3'], exports: 'nv', init: function (d3) { window.d3 = window.d3 || d3; return window.nv; }}
		}
	});
	return {
		/*
		 * Runs a plug-in script as a plain script: fancytree's bundle holds several anonymous AMD modules with
		 * relative names, so it is evaluated with AMD hidden and attaches itself to the global jQuery.
		 */
		script: function ($, path, done) {
			var amd = define.amd;
			define.amd = false;
			$.ajax({url: requirejs.toUrl(path), dataType: 'script', cache: true}).always(function () {
				define.amd = amd;
			}).done(done);
		}
	};
});
