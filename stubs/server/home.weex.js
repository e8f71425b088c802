// { "framework": "Vue" }
// The Weex line "home" that the replacement server (gfbserver.WeexEndpoints) publishes at start:
// the pages of the home screen's tabs. Once rendered, the app fires the route of the page to show
// (router_home for the first tab, router_loanmarket for 放心贷).
var pages = { router_home: '首页', router_loanmarket: '放心贷', router_notificationCenter: '消息中心' };
var globalEvent = weex.requireModule('globalEvent');
new Vue({
  el: '#root',
  data: { title: '首页' },
  created: function () {
    var vm = this;
    Object.keys(pages).forEach(function (route) {
      globalEvent.addEventListener(route, function () { vm.title = pages[route]; });
    });
  },
  render: function (h) {
    return h('div', { staticStyle: { padding: '40px' } }, [h('text', { staticStyle: { fontSize: '40px' } }, this.title)]);
  }
});
