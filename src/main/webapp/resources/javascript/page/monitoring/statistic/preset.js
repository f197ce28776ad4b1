/*
 * Preset form: shows the statistics tree (the hidden list under .monitoringItems) as a fancytree with check boxes.
 * Ticking a statistic adds it to the preset's "stats" check boxes (#stats-container); unticking removes it. The tree
 * starts with the preset's current statistics ticked.
 */
define(['./libs'], function (libs) {
	'use strict';
	require(['jquery', 'jquery-ui'], function ($) {
		libs.script($, 'lib/fancytree/jquery.fancytree-all.min.js', function () {
			var $items = $('.monitoringItems');
			var $container = $('#stats-container');
			if (!$items.length || !$container.length) {
				return;
			}
			function current() {
				var values = {};
				$container.find('input[name="stats"]').each(function () {
					if (this.checked) {
						values[this.value] = true;
					}
				});
				return values;
			}
			function box(stat) {
				return $container.find('input[name="stats"]').filter(function () { return this.value === stat; });
			}
			function add(stat, label) {
				var $box = box(stat);
				if ($box.length) {
					$box.prop('checked', true);
					return;
				}
				var $label = $('<label/>');
				$('<input type="checkbox" name="stats" checked="checked"/>').val(stat).appendTo($label);
				$label.append(document.createTextNode(' ' + (label || stat)));
				$container.append($label).append('<br/>');
			}
			function remove(stat) {
				box(stat).each(function () {
					var $label = $(this).closest('label');
					$label.next('br').remove();
					$label.remove();
				});
			}
			var selected = current();
			$items.children('ul').show();
			$items.fancytree({
				checkbox: true,
				selectMode: 3,
				icon: false,
				init: function (event, data) {
					data.tree.visit(function (node) {
						if (node.data.stat && selected[node.data.stat]) {
							node.setSelected(true);
							node.makeVisible();
						}
					});
				},
				select: function (event, data) {
					data.tree.visit(function (node) {
						if (!node.data.stat) {
							return;
						}
						if (node.isSelected()) {
							add(node.data.stat, node.data['stat.label'] || node.data.statLabel);
						} else {
							remove(node.data.stat);
						}
					});
				}
			});
			// a statistic unticked in the list is unticked in the tree too
			$container.on('change', 'input[name="stats"]', function () {
				var stat = this.value, checked = this.checked;
				$.ui.fancytree.getTree($items).visit(function (node) {
					if (node.data.stat === stat) {
						node.setSelected(checked);
					}
				});
			});
		});
	});
});
