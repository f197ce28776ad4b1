/*
 * Chart page: chart(url, interval, maxCount) polls url (the preset's /data JSON: key -> {name, key, lastSampleTime,
 * value}) every interval seconds and draws with nvd3 one line per value whose check box (input.checkStat, value = key)
 * is ticked, keeping the last maxCount samples of each; the value under each check box shows the latest sample.
 */
define(['./libs'], function (libs) {
	'use strict';
	return function (url, interval, maxCount) {
		require(['jquery', 'd3', 'nvd3'], function ($, d3, nv) {
			var series = {}, order = [], chart = null;
			function label(key) {
				// key: "<objectName>|<statistic>|<value name>" -> "<name key of the object name> <statistic> <value name>"
				var parts = key.split('|'), name = /(?:^|[:,])name=([^,]*)/.exec(parts[0] || '');
				return (name ? name[1] + ' ' : '') + parts.slice(1).join(' ');
			}
			function checked(key) {
				return $('input.checkStat').filter(function () { return this.value === key; }).is(':checked');
			}
			function data() {
				return order.filter(checked).map(function (key) {
					return {key: label(key), values: series[key]};
				});
			}
			function draw() {
				if (!chart) {
					chart = nv.models.lineChart().useInteractiveGuideline(true).margin({left: 90, right: 30});
					chart.xAxis.tickFormat(function (t) { return d3.time.format('%H:%M:%S')(new Date(t)); });
					chart.yAxis.tickFormat(d3.format(',d'));
					nv.utils.windowResize(chart.update);
				}
				d3.select('#chart svg').datum(data()).call(chart);
			}
			function poll() {
				$.ajax({url: url, dataType: 'json', cache: false}).done(function (items) {
					$.each(items, function (key, item) {
						if (!series[key]) {
							series[key] = [];
							order.push(key);
							order.sort();
						}
						$('input.checkStat').filter(function () { return this.value === key; }).closest('dt').next('dd').text(item.value);
						var values = series[key];
						values.push({x: item.lastSampleTime, y: item.value});
						while (values.length > maxCount) {
							values.shift();
						}
					});
					draw();
				}).fail(function (xhr) {
					$('#chart').attr('title', xhr.responseText || xhr.statusText);
				}).always(function () {
					window.setTimeout(poll, interval * 1000);
				});
			}
			$(document).on('change', 'input.checkStat', draw);
			poll();
		});
	};
});
